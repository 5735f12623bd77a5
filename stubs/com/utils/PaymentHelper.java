// Stand-in for the billing helper (com.utils, a billing service): Inventory's other name.
package com.utils;

public class PaymentHelper {
}
