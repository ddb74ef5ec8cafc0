/*
 * Holds onboarding state: three fixed pages set in the constructor and the current page index,
 * exposed as LiveData and changed only through updateIndex.
 */
package com.valvalor.viewmodel;

import androidx.lifecycle.LiveData;

import com.valvalor.R;
import com.valvalor.models.OnboardingItem;
import com.alvatia.public_classes.BaseViewModel;
import kotlin.collections.ArraysKt;
import androidx.lifecycle.MutableLiveData;

public final class OnboardingViewModel extends BaseViewModel {
   public static final int $stable = 8;
   /**
    * Starts at 0, the first page.
    */
   private final MutableLiveData currentIndex = new MutableLiveData(0);
   private final MutableLiveData screens = new MutableLiveData();

   public OnboardingViewModel() {
      // List order is page order: 0 Flexible Amount, 1 Get Up Quick, 2 Emergency Loan, all with
      // one drawable.
      this.screens.setValue(ArraysKt.toList(new OnboardingItem[]{new OnboardingItem(R.drawable.bg_circle, "Flexible Amount"), new OnboardingItem(R.drawable.bg_circle, "Get Up Quick"), new OnboardingItem(R.drawable.bg_circle, "Emergency Loan")}));
   }

   public final LiveData getCurrentIndex() {
      return this.currentIndex;
   }

   public final LiveData getScreens() {
      return this.screens;
   }

   /**
    * No range check: any int, even past the last page, is stored; setValue must run on the main
    * thread.
    */
   public final void updateIndex(int currentIndex) {
      this.currentIndex.setValue(currentIndex);
   }
}
