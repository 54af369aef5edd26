package eu.callevo.fleet.convert.collect;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data screens' list without duplicates: a replaced element leaves its lookup, the new one joins it. */
public class UniqueArrayListTest {
    @Test
    public void aReplacedElementIsLookedUpByItsNewValue() {
        UniqueArrayList<String> list = new UniqueArrayList<>();
        list.add("surf");
        list.add("kite");
        assertEquals("surf", list.set(0, "wing"));
        assertTrue(list.contains("wing"));
        assertFalse(list.contains("surf"));
        assertTrue(list.add("surf"));
        assertFalse(list.add("wing"));

        // a value held elsewhere is not taken twice
        list.set(0, "kite");
        assertEquals("[wing, kite, surf]", list.toString());
    }
}
