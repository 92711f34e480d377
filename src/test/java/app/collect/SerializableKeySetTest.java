/*
 * Tests a key set in which removing a key moves the last key into the freed slot. After
 * backing.build(), the set serializes and refuses every change, and so do its deserialized copy
 * and EMPTY.
 */
package app.collect;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class SerializableKeySetTest {
  @Test
  public void addRemoveContainsIterateClear() {
    SerializableKeySet s = new SerializableKeySet(0);
    // Capacity 0 still accepts ten keys, so the backing storage grows on demand.
    for (int i = 0; i < 10; i++) assertTrue(s.add("k" + i)); // grows past the capacity
    assertFalse(s.add("k0"));
    assertTrue(s.remove("k0"));
    assertFalse(s.remove("k0"));
    assertFalse(s.contains("k0"));
    // Removing k0 from slot 0 moved k9, the last key, into that slot.
    assertEquals(asList("k9", "k1", "k2"), new ArrayList<>(s).subList(0, 3)); // last key moved in
    Iterator it = s.iterator();
    it.next();
    // The iterator removes k9 from slot 0, k8 moves in, and the iterator does not advance, so k8
    // is returned next instead of being skipped; ten adds minus two removals leave size 8.
    it.remove(); // k8 moves into k9's slot and comes next
    assertEquals("k8", it.next());
    assertEquals(8, s.size());
    s.clear();
    assertTrue(s.isEmpty());
    assertFalse(s.contains("k1"));
  }

  @Test
  public void readOnlyRefusesChangesAndOnlyBuiltSetSerializes() throws Exception {
    SerializableKeySet s = new SerializableKeySet(2);
    s.add("x");
    s.add("y");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Calling writeObject on a set that has not been built throws NotSerializableException.
    assertThrows(NotSerializableException.class, () -> new ObjectOutputStream(bytes).writeObject(s));
    s.backing.build();
    bytes.reset();
    new ObjectOutputStream(bytes).writeObject(s);
    SerializableKeySet back = (SerializableKeySet)
        new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(asList("x", "y"), new ArrayList<>(back));
    List<String> none = Collections.emptyList();
    for (SerializableKeySet r : asList(s, back, SerializableKeySet.EMPTY)) {
      // Even calls with empty or absent arguments throw, so the read-only check comes before any
      // other work.
      for (ThrowingRunnable t : new ThrowingRunnable[] {() -> r.add("z"), () -> r.remove("absent"), r::clear,
          () -> r.addAll(none), () -> r.removeAll(none), () -> r.retainAll(none)}) {
        assertThrows(UnsupportedOperationException.class, t);
      }
    }
    Iterator it = back.iterator();
    it.next();
    assertThrows(UnsupportedOperationException.class, it::remove);
  }
}
