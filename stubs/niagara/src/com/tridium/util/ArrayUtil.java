// Stand-in for the Niagara host (com.tridium.util): not Tridium's code, only what this module calls.
package com.tridium.util;

import java.lang.reflect.Array;

/** Array helpers. */
public final class ArrayUtil
{
  /** A copy of the array, of the same component type, with the object added at the end. */
  public static Object[] addOne(Object[] array, Object o)
  {
    Object[] a = (Object[])Array.newInstance(array.getClass().getComponentType(), array.length + 1);
    System.arraycopy(array, 0, a, 0, array.length);
    a[array.length] = o;
    return a;
  }

  private ArrayUtil() {}
}
