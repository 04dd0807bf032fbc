package net.jalrerel.megasarms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HandleTypeTest {
    @Test
    void singleColourHandleKeepsItsColourAndPlainHandleHasNone() {
        assertEquals(0xA06540, HandleType.BROWN_LEATHER.getFinalDefaultColor());
        assertEquals(-1, HandleType.NONE.getFinalDefaultColor());
    }
}
