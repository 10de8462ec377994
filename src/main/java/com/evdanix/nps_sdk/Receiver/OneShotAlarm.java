/*
 * Handles an alarm broadcast by reading the first stored NpsBean record, and acts only when its
 * version symbol is 0 or -2. If the record's resume flag is set, it posts an
 * NpsAdvertisement(true) event on the default EventBus; otherwise it sets the symbol to -2. In
 * both cases the record is written back. Database errors are printed and otherwise ignored.
 */
package com.evdanix.nps_sdk.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.lib.db.DbException;
import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.db.DBNps;

import de.greenrobot.event.EventBus;

public class OneShotAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NpsBean parse = DBNps.getDB(context).findFirst(NpsBean.class);
            // A missing record, or any other symbol value, leaves the database untouched.
            if (parse != null && (parse.getVersionSymbol()==0||parse.getVersionSymbol()==-2)) {
                if (parse.isResume()) {
                    NpsAdvertisement npsAdvertisement = new NpsAdvertisement(true);
                    EventBus.getDefault().post(npsAdvertisement);
                } else {
                    parse.setVersionSymbol(-2);
                }
                DBNps.getDB(context).update(parse, new String[0]);
            }
        } catch (DbException dbException) {
            dbException.printStackTrace();
        }

    }
}
