package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (support-v4 is not served here): the platform
 * Fragment, hosted by the activity's own FragmentManager, does the work.
 */
public class Fragment extends android.app.Fragment {
}
