/*
 * Builds the onboarding SlideAdapter with two pages, slide 0 then slide 1. This order fixes the
 * pager indices OnboardingActivity jumps between.
 */
package de.zaldaria.launcher.ui.onboarding

import de.zaldaria.android10.fast.and.furious.theme.store.R
import daldavex.milan.eventbus.EventBus

class OnboardingModule {
    fun createAdapter(context: OnboardingActivity, eventBus: EventBus): SlideAdapter {
        val data = listOf(
            SlideAdapter.Item(R.layout.bottom_sheet_launcher_slide_0),
            SlideAdapter.Item(R.layout.bottom_sheet_launcher_slide_1)
        )
        return SlideAdapter(context, data, eventBus)
    }
}
