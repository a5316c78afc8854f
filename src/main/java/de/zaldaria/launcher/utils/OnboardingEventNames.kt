/*
 * Each function returns a fixed string; slides 0 and 1 log a single continue event, and slides 2
 * and 3 log a yes or a no event.
 */
package de.zaldaria.launcher.utils

/**
 * Firebase event and parameter names of the onboarding slides.
 */
object OnboardingEventNames {
    /**
     * A parameter key, not an event name.
     */
    fun stepKey() = "onboarding_step"

    fun backPressedEvent() = "onboarding_back_pressed"

    fun slide0Continue() = "onboarding_slide0_continue"

    fun slide1Continue() = "onboarding_slide1_continue"

    fun slide2No() = "onboarding_slide2_no"

    fun slide2Yes() = "onboarding_slide2_yes"

    fun slide3No() = "onboarding_slide3_no"

    fun slide3Yes() = "onboarding_slide3_yes"

    fun onboardingShown() = "onboarding_shown"
}
