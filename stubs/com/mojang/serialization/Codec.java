// Stand-in for DataFixerUpper's codec.
package com.mojang.serialization;
public interface Codec<A> {
  <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);
  <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
