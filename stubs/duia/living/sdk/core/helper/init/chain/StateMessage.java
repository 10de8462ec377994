package duia.living.sdk.core.helper.init.chain;

/**
 * Stand-in for the live SDK's StateMessage (not served): the state and message that a step of the
 * start-up chain hands on to the next.
 */
public class StateMessage {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
