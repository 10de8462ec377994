package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.s_2;

import java.io.IOException;

import decode.DecodeOptions;

/**
 * Decodes a resource of type {@code Z} from source data of type {@code T}.
 */
public interface b_2<T, Z> {

  /**
   * Returns {@code true} if the given source can be decoded by this decoder.
   */
  boolean a(@NonNull T source, @NonNull DecodeOptions options) throws IOException;

  /**
   * Decodes a resource of the given size from the source, or returns {@code null} if none was
   * produced.
   */
  @Nullable
  s_2<Z> b(@NonNull T source, int width, int height, @NonNull DecodeOptions options)
      throws IOException;
}
