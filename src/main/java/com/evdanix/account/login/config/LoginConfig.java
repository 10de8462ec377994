package com.evdanix.account.login.config;

/**
 * The settings the app hands to its shared modules at start: the server environment ("test",
 * "rdtest", "release", "local"), the login token and four switches. Set once through
 * init(Builder.build()); read through getInstance().
 */
public class LoginConfig {

    private static LoginConfig instance = new Builder().build();

    public String environment;
    public String token;
    /** First option: sharing is offered. */
    public boolean shareEnabled;
    /** Second option: replays play as trial only. */
    public boolean trialOnly;
    /** Third option: Weibo is among the share targets. */
    public boolean showWeibo;
    /** Fourth option: the outline entry is shown. */
    public boolean dagangEnabled;

    private LoginConfig(Builder builder) {
        environment = builder.environment;
        shareEnabled = builder.firstOption;
        trialOnly = builder.secondOption;
        showWeibo = builder.thirdOption;
        dagangEnabled = builder.fourthOption;
    }

    public static void init(LoginConfig config) {
        instance = config;
    }

    public static LoginConfig getInstance() {
        return instance;
    }

    public static class Builder {
        private String environment = "release";
        private boolean firstOption;
        private boolean secondOption;
        private boolean thirdOption;
        private boolean fourthOption;

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setFirstOption(boolean firstOption) {
            this.firstOption = firstOption;
            return this;
        }

        public Builder setSecondOption(boolean secondOption) {
            this.secondOption = secondOption;
            return this;
        }

        public Builder setThirdOption(boolean thirdOption) {
            this.thirdOption = thirdOption;
            return this;
        }

        public Builder setFourthOption(boolean fourthOption) {
            this.fourthOption = fourthOption;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
