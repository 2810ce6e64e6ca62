// Stand-in until the issue that brings in the real TransactionAdapter lands; delete it then.
package com.selrilio.pay.adapter;

public class TransactionAdapter {
}
