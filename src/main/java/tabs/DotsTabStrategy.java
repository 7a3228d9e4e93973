package tabs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab strategy of the adjustment pagers' dot indicators (R8 merged the pagers' lambdas into one
 * class with a kind: 7 Chevrolet/Nissan, 8 Chrysler). The tabs are dots, so nothing is set on them.
 */
public final class DotsTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public DotsTabStrategy(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Dots only: no text or icon per page.
    }
}
