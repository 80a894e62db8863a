package com.dorlavan.xunai.event;

/**
 * Posted on the EventBus when the user switches which gender the lists show.
 */
public class SwitchGenderEvent {

    private final int gender;

    public SwitchGenderEvent(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
