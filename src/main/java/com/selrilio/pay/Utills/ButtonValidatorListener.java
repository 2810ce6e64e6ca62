package com.selrilio.pay.Utills;

/** What a registration step may ask of the wizard around it: enable its Next button, allow leaving the step. */
public interface ButtonValidatorListener {

    void setNextButtonVisiblity(boolean visible);

    void moveToNextFragment(boolean canMoveToNextFragment);
}
