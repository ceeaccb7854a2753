/*
 * Uses reflection to walk every public field of StyleableAttrs, reads each as an int array, and
 * asserts that its ids strictly increase. The final count check makes sure the reflection actually
 * found the tables, more than 100 of them.
 */
package com.quiz.salahnasser;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class StyleableAttrsTest {

    /** Android's styled-attribute lookup expects every table sorted by id. */
    @Test
    public void everyTableListsItsIdsInAscendingOrder() throws IllegalAccessException {
        int tables = 0;
        for (Field field : StyleableAttrs.class.getFields()) {
            // The fields are static, so no target object is passed.
            int[] ids = (int[]) field.get(null);
            for (int i = 1; i < ids.length; i++) {
                assertTrue(field.getName() + " at " + i, ids[i - 1] < ids[i]);
            }
            tables++;
        }
        assertTrue(tables > 100);
    }
}
