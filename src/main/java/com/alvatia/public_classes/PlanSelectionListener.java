/*
 * Receives the chosen subscription plan together with its position in the list.
 */
package com.alvatia.public_classes;

public interface PlanSelectionListener {
    void selectPlan(SubscriptionPlan plan, int index);
}
