// Stand-in for cc.taylorzhang.fragmentvisibility.VisibilityFragment (the FragmentVisibility
// library), which no registry serves: a Fragment told by onVisible()/onInvisible() when it starts
// and stops being seen (resumed, not hidden, its parent seen too).
package cc.taylorzhang.fragmentvisibility;

import androidx.fragment.app.Fragment;

public class VisibilityFragment extends Fragment {
    private boolean mVisibleToUser;

    public VisibilityFragment() {
    }

    /** Called when the fragment becomes visible to the user. */
    public void onVisible() {
    }

    /** Called when the fragment stops being visible to the user. */
    public void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility(shouldBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(shouldBeVisible());
    }

    private boolean shouldBeVisible() {
        if (!isResumed() || isHidden()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof VisibilityFragment) {
            return ((VisibilityFragment) parent).mVisibleToUser;
        }
        return parent.isResumed() && !parent.isHidden();
    }

    private void dispatchVisibility(boolean visible) {
        if (visible == mVisibleToUser) {
            return;
        }
        mVisibleToUser = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
        // Children are not told when this fragment is hidden or shown, so they are checked again.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof VisibilityFragment) {
                    VisibilityFragment fragment = (VisibilityFragment) child;
                    fragment.dispatchVisibility(fragment.shouldBeVisible());
                }
            }
        }
    }
}
