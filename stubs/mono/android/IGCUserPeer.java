// Stand-in for the Mono for Android runtime piece that Java peers of managed types implement.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
