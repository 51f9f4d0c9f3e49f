// Stand-in for the Niagara host (com.tridium.util): not Tridium's code, only what this module calls.
package com.tridium.util;

/** Escaping of text so that it can be used in a given place. */
public final class EscUtil
{
  /**
   * Escapes text into a valid slot name: letters, digits and '_' are kept (a leading
   * digit excepted); any other character becomes '$' and two hex digits, or '$u' and
   * four hex digits above 0xff.
   */
  public static final SlotEscaper slot = new SlotEscaper();

  /** Escapes slot names. */
  public static final class SlotEscaper
  {
    private SlotEscaper() {}

    public String escape(String s)
    {
      StringBuilder b = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        boolean ok = (c < 0x80 && Character.isLetter(c)) || c == '_' || (i > 0 && c >= '0' && c <= '9');
        if (ok) b.append(c);
        else if (c <= 0xff) b.append('$').append(hex(c, 2));
        else b.append("$u").append(hex(c, 4));
      }
      return b.toString();
    }

    private static String hex(int c, int digits)
    {
      String h = Integer.toHexString(c);
      while (h.length() < digits) h = "0" + h;
      return h;
    }
  }

  private EscUtil() {}
}
