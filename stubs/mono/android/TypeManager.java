// Stand-in for the Mono for Android type manager: there is no managed side here, so activations
// of managed peers are only kept, for a run to read.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {
    public static final List<Object[]> activations = new ArrayList<>();

    private TypeManager() {
    }

    public static void Activate(String managedType, String signature, Object instance, Object[] arguments) {
        activations.add(new Object[] { managedType, signature, instance, arguments });
    }
}
