/*
 * Callback that receives the chosen payment option item and its position.
 */
package com.alvatia.public_classes;

public interface PaymentOptionSelector {
    void selectPaymentOption(LabeledItem model, int position);
}
