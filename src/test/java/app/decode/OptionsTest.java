/*
 * Tests Options. get falls back to an Option's default only when its key is absent, and the disk
 * cache digest feeds each stored value through its Option's updater. Equality of Options and of
 * Option depends on keys compared by name and on the stored values.
 */
package app.decode;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
  static String digest(Options o) throws Exception {
    MessageDigest d = MessageDigest.getInstance("SHA-256");
    o.updateDiskCacheKey(d);
    // ISO-8859-1 maps each byte to exactly one char, so digests can be compared as strings with
    // nothing lost.
    return new String(d.digest(), "ISO-8859-1");
  }

  @Test
  public void defaultsEqualityByKeyAndDigest() throws Exception {
    Option<Integer> q = new Option<>("quality", 90, (k, v, d) -> {
      d.update(k);
      d.update(v.byteValue()); // a real updater
    });
    Option<String> plain = Option.of("plain", "dflt");
    Options o = new Options();
    String empty = digest(o);
    assertEquals(90, (int) o.get(q)); // absent: the default
    o.values.put(plain, null);
    assertNull(o.get(plain)); // a stored null stays null
    // Option.of supplies an updater that adds nothing, so the stored plain entry leaves the digest
    // equal to that of empty Options.
    assertEquals(empty, digest(o)); // the empty updater adds nothing
    o.values.put(q, 50);
    MessageDigest d = MessageDigest.getInstance("SHA-256");
    // Expected digest: the UTF-8 bytes of "quality", then the single byte 50, matching the updater
    // above; the plain entry adds nothing.
    d.update("quality".getBytes("UTF-8"));
    d.update((byte) 50);
    assertEquals(new String(d.digest(), "ISO-8859-1"), digest(o));

    Option<Integer> k2 = Option.of("quality", 0); // equal by key alone
    assertEquals(q, k2);
    assertEquals(q.hashCode(), k2.hashCode());
    assertNotEquals(q, Option.of("qualityx", 90));
    Options o2 = new Options();
    o2.values.put(Option.of("plain", "x"), null);
    o2.values.put(k2, 50);
    assertEquals(o, o2);
    assertEquals(o.hashCode(), o2.hashCode());
    o2.values.put(k2, 51);
    assertNotEquals(o, o2);
    assertThrows(IllegalArgumentException.class, () -> Option.of("", 1));
  }
}
