package duia.living.sdk.core.view.control.record;

import duia.living.sdk.core.view.control.ControlView;

/**
 * Stand-in for the live SDK's replay control callback (not served): the player's actions, with the
 * replay speed.
 */
public interface RecordControlCallBack extends ControlView.ActionCallBack {

    void changeBeisu(float speed);
}
