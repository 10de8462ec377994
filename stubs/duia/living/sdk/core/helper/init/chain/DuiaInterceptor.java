package duia.living.sdk.core.helper.init.chain;

/**
 * Stand-in for the live SDK's DuiaInterceptor (not served): one step of the start-up chain. A step
 * does its work and, to go on, hands its StateMessage to the chain's proceed.
 */
public interface DuiaInterceptor {

    void intercept(DuiaChain chain, StateMessage res);

    /**
     * The chain a step runs in.
     */
    interface DuiaChain {

        void proceed(StateMessage res);
    }
}
