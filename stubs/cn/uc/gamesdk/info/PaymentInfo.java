// Stand-in for the UC game SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private String transactionNumCP;
    private float amount;

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "order " + transactionNumCP + ", amount " + amount;
    }
}
