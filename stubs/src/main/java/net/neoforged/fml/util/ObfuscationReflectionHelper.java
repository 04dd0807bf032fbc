// Stand-in for NeoForge 1.21.1 (FML): reflective lookup of members by their (unobfuscated) name.
package net.neoforged.fml.util;

import java.lang.reflect.Method;

public class ObfuscationReflectionHelper {
    /**
     * Lacks NeoForge's null and empty-name checks; such calls fail wrapped instead.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Exception e) {
            throw new UnableToFindMethodException(e);
        }
    }

    public static class UnableToFindMethodException extends RuntimeException {
        public UnableToFindMethodException(Throwable cause) {
            super(cause);
        }
    }
}
