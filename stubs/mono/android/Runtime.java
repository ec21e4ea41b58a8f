// Stand-in for the Mono for Android runtime: there is no managed side here, so registrations are
// only kept, for a run to read.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class Runtime {
    public static final List<Object[]> registrations = new ArrayList<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> javaType, String methods) {
        registrations.add(new Object[] { managedType, javaType, methods });
    }
}
