package iab;

/**
 * Outcome of a billing helper step: a response code (0 = success; billing codes, or helper
 * codes of -1000 and below) and a message.
 */
public class BillingStatus {
    private final int response;
    private final String message;

    public BillingStatus(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingStatus: " + response + " " + message;
    }
}
