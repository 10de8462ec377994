package com.bokecc.ccdocview.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class EmptyCallback implements Callback {

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try {
        } finally {
            if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }
    }
}
