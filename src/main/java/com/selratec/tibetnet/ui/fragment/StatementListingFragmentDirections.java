/*
 * Builds the navigation action that leads from the statement listing screen to the news details
 * screen and carries one News value under the key "selectedNewsInfo". The static factory creates
 * the action and stores that value in a map. The Navigation library reads getActionId to find the
 * destination and getArguments to pack the value into a Bundle. equals and hashCode compare both
 * the stored value and the action id.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.selratec.tibetnet.R;
import com.selratec.tibetnet.model.News;

import java.io.Serializable;
import java.util.HashMap;

public class StatementListingFragmentDirections {
  private StatementListingFragmentDirections() {
  }

  /**
   * A null News is accepted and stored as given.
   */
  public static ActionStatementListingFragmentToNewsDetailsFragment actionStatementListingFragmentToNewsDetailsFragment(
      News selectedNewsInfo) {
    return new ActionStatementListingFragmentToNewsDetailsFragment(selectedNewsInfo);
  }

  public static class ActionStatementListingFragmentToNewsDetailsFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; the constructor always puts the key, so every instance from
     * the factory reports it as present.
     */
    private final HashMap arguments = new HashMap();

    private ActionStatementListingFragmentToNewsDetailsFragment(News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
    }

    /**
     * Replaces the stored value and returns this same action, so calls can be chained.
     */
    public ActionStatementListingFragmentToNewsDetailsFragment setSelectedNewsInfo(
        News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedNewsInfo")) {
        News selectedNewsInfo = (News) arguments.get("selectedNewsInfo");
        // Parcelable is tested first, and a null value also takes this branch because
        // putParcelable accepts null, so a null News never reaches the Serializable or exception
        // paths.
        if (Parcelable.class.isAssignableFrom(News.class) || selectedNewsInfo == null) {
          __result.putParcelable("selectedNewsInfo", Parcelable.class.cast(selectedNewsInfo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          __result.putSerializable("selectedNewsInfo", Serializable.class.cast(selectedNewsInfo));
        } else {
          // This test is on the News class, not on the value, so it either never fails or fails
          // for every non-null call.
          throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public News getSelectedNewsInfo() {
      return (News) arguments.get("selectedNewsInfo");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionStatementListingFragmentToNewsDetailsFragment that = (ActionStatementListingFragmentToNewsDetailsFragment) object;
      // Key presence is compared before the values, so a missing key and a key holding null are
      // not treated as equal.
      if (arguments.containsKey("selectedNewsInfo") != that.arguments.containsKey("selectedNewsInfo")) {
        return false;
      }
      if (getSelectedNewsInfo() != null ? !getSelectedNewsInfo().equals(that.getSelectedNewsInfo()) : that.getSelectedNewsInfo() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With a null News, result becomes 31 * 1 + 0 = 31, and the next line gives 961 plus the
      // action id.
      result = 31 * result + (getSelectedNewsInfo() != null ? getSelectedNewsInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStatementListingFragmentToNewsDetailsFragment(actionId=" + getActionId() + "){"
          + "selectedNewsInfo=" + getSelectedNewsInfo()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_statementListingFragment_to_newsDetailsFragment;
    }
  }
}
