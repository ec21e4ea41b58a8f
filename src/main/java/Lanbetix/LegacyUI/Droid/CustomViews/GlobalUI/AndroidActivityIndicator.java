/*
 * A FrameLayout whose constructors register with the Mono runtime and ask it to activate a
 * matching managed object, passing along the same constructor arguments. It also keeps objects
 * handed to it reachable until they are cleared.
 */
package Lanbetix.LegacyUI.Droid.CustomViews.GlobalUI;

public class AndroidActivityIndicator
	extends
		android.widget.FrameLayout
	implements
		mono.android.IGCUserPeer
{

	public static final String __md_methods;
	static {
		__md_methods = "";
		// Runs once, when the class loads, binding this Java class to the managed type name with
		// an empty method list.
		mono.android.Runtime.register ("Lanbetix.LegacyUI.Droid.CustomViews.GlobalUI.AndroidActivityIndicator, Lanbetix.LegacyUI.Droid", AndroidActivityIndicator.class, __md_methods);
	}


	public AndroidActivityIndicator (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The exact-class check means an instance of a subclass skips this activation call.
		if (getClass () == AndroidActivityIndicator.class)
			mono.android.TypeManager.Activate ("Lanbetix.LegacyUI.Droid.CustomViews.GlobalUI.AndroidActivityIndicator, Lanbetix.LegacyUI.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public AndroidActivityIndicator (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == AndroidActivityIndicator.class)
			mono.android.TypeManager.Activate ("Lanbetix.LegacyUI.Droid.CustomViews.GlobalUI.AndroidActivityIndicator, Lanbetix.LegacyUI.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public AndroidActivityIndicator (android.content.Context context)
	{
		super (context);
		if (getClass () == AndroidActivityIndicator.class)
			mono.android.TypeManager.Activate ("Lanbetix.LegacyUI.Droid.CustomViews.GlobalUI.AndroidActivityIndicator, Lanbetix.LegacyUI.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so clearing before any add does nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Holding the object here keeps it from being garbage-collected while this view is
		// reachable.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
