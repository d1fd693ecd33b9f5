/*
 * Describes the one navigation action from the publication group screen to the publication list
 * screen, carrying the chosen PressBookGroup. The static factory builds an action object that
 * stores the group in its own map. getActionId supplies the action's resource id, and getArguments
 * turns the map into a Bundle. That Bundle uses the key "selectedPublicationGroup", the same key
 * PublicationListFragmentArgs.fromBundle requires, so the two must stay in step.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selratec.tibetnet.R;
import com.selratec.tibetnet.model.PressBookGroup;

import java.io.Serializable;
import java.util.HashMap;

public class PublicationGroupFragmentDirections {
  /**
   * Private so the class serves only as a holder for the static factory.
   */
  private PublicationGroupFragmentDirections() {
  }

  @NonNull
  public static ActionPublicationGroupFragmentToPublicationListFragment actionPublicationGroupFragmentToPublicationListFragment(
      @NonNull PressBookGroup selectedPublicationGroup) {
    return new ActionPublicationGroupFragmentToPublicationListFragment(selectedPublicationGroup);
  }

  public static class ActionPublicationGroupFragmentToPublicationListFragment implements NavDirections {
    /**
     * Holds the single selectedPublicationGroup entry; the constructor always sets it, and the
     * setter replaces it in place.
     */
    private final HashMap arguments = new HashMap();

    private ActionPublicationGroupFragmentToPublicationListFragment(
        @NonNull PressBookGroup selectedPublicationGroup) {
      this.arguments.put("selectedPublicationGroup", selectedPublicationGroup);
    }

    @NonNull
    public ActionPublicationGroupFragmentToPublicationListFragment setSelectedPublicationGroup(
        @NonNull PressBookGroup selectedPublicationGroup) {
      this.arguments.put("selectedPublicationGroup", selectedPublicationGroup);
      // Returns this so calls can be chained before the action is handed to navigation.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedPublicationGroup")) {
        PressBookGroup selectedPublicationGroup = (PressBookGroup) arguments.get("selectedPublicationGroup");
        // The Parcelable test is on the declared class; a null group is written as a null
        // Parcelable so the receiving fromBundle still finds the key and does not throw.
        if (Parcelable.class.isAssignableFrom(PressBookGroup.class) || selectedPublicationGroup == null) {
          __result.putParcelable("selectedPublicationGroup", (Parcelable) Parcelable.class.cast(selectedPublicationGroup));
        } else if (Serializable.class.isAssignableFrom(PressBookGroup.class)) {
          __result.putSerializable("selectedPublicationGroup", (Serializable) Serializable.class.cast(selectedPublicationGroup));
        } else {
          throw new UnsupportedOperationException(PressBookGroup.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Because the only constructor puts the key, the bundle returned here always contains it.
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PressBookGroup getSelectedPublicationGroup() {
      return (PressBookGroup) arguments.get("selectedPublicationGroup");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPublicationGroupFragmentToPublicationListFragment that = (ActionPublicationGroupFragmentToPublicationListFragment) object;
      // Key presence is checked before the value so that a missing entry and a null entry are not
      // treated as equal.
      if (arguments.containsKey("selectedPublicationGroup") != that.arguments.containsKey("selectedPublicationGroup")) {
        return false;
      }
      if (getSelectedPublicationGroup() != null ? !getSelectedPublicationGroup().equals(that.getSelectedPublicationGroup()) : that.getSelectedPublicationGroup() != null) {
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
      result = 31 * result + (getSelectedPublicationGroup() != null ? getSelectedPublicationGroup().hashCode() : 0);
      // With a null group this gives (31*1 + 0)*31 + actionId = 961 + actionId; a non-null group
      // adds 31 times its hash code.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPublicationGroupFragmentToPublicationListFragment(actionId=" + getActionId() + "){"
          + "selectedPublicationGroup=" + getSelectedPublicationGroup()
          + "}";
    }

    @Override
    public int getActionId() {
      // Navigation resolves the target destination from this id, so it must match the action
      // declared in the navigation graph.
      return R.id.action_publicationGroupFragment_to_publicationListFragment;
    }
  }
}
