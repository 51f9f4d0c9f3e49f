// Stand-in for the Niagara host (javax.baja.sys): not Tridium's code, only what this module calls.
package javax.baja.sys;

/** An immutable array of bytes. */
public final class BBlob extends BSimple
{
  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  public static BBlob make(byte[] bytes) { return new BBlob(bytes.clone()); }

  private BBlob(byte[] bytes) { this.bytes = bytes; }

  public byte[] copyBytes() { return bytes.clone(); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlob.class);

  private final byte[] bytes;
}
