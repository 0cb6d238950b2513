// Stand-in for DataFixerUpper's ops: names the format that a codec writes.
package com.mojang.serialization;

public interface DynamicOps<T> {}
