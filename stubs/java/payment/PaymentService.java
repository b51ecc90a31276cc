/*
 * STAND-IN: the payment service (the wallet that takes a shop's signed order string and asks the
 * buyer to pay), which cannot be had. It answers UNPAID to every order; only a test's own call to
 * answerPaidForTest makes it answer PAID, and never for an order string that carries no sign.
 * Nothing in the app sets it.
 */
package payment;

public class PaymentService {

	public static final int UNPAID = 0;
	public static final int PAID = 1;

	private static volatile boolean paidForTest;
	private static volatile String lastOrder;

	/** Takes one order string and answers PAID or UNPAID. */
	public static int pay(String orderInfo) {
		lastOrder = orderInfo;
		return paidForTest && orderInfo != null && orderInfo.contains("&sign=\"") ? PAID : UNPAID;
	}

	/** For tests only: whether later signed orders are answered PAID. */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** For tests only: the last order string handed in. */
	public static String lastOrder() {
		return lastOrder;
	}
}
