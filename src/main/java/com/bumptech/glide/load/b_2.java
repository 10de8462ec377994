package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;


/**
 * Decodes a resource of type {@code Z} from source data of type {@code T}.
 */
public interface b_2<T, Z> {

  /**
   * Returns {@code true} if the given source can be decoded by this decoder.
   */
  boolean a(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Decodes a resource of the given size from the source, or returns {@code null} if none was
   * produced.
   */
  @Nullable
  Resource<Z> b(@NonNull T source, int width, int height, @NonNull Options options)
      throws IOException;
}
