/*
 * Shows a single-choice list whose current pick is kept in position. The pick starts from the
 * arguments, each tap overwrites it, and the accept button hands it to the listener. Title,
 * options and button texts come from the four-argument constructor.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog with one choice among options; the argument "position" is the option checked at first.
 * The listener is told of the chosen position when the accept button is pressed.
 */
public class SelectorDialog extends DialogFragment {

    public interface SelectorListener {
        void onSelected(int position);
    }

    public String title;
    public String[] options;
    public String acceptText;
    public String cancelText;
    public SelectorListener listener;
    public int position;

    /**
     * The framework recreates fragments through a public constructor that takes no arguments.
     */
    public SelectorDialog() {
    }

    public SelectorDialog(String title, String[] options, String acceptText, String cancelText) {
        this.title = title;
        this.options = options;
        this.acceptText = acceptText;
        this.cancelText = cancelText;
    }

    public void setSelectionListener(SelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments bundle, or no "position" key in it, the first option starts checked.
        position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(options, position, (dialog, which) -> position = which)
                .setPositiveButton(acceptText, (dialog, which) -> {
                    // With no listener set, the choice is dropped and the dialog just closes.
                    if (listener != null) listener.onSelected(position);
                });
        // A null cancel text leaves the dialog with only the accept button.
        if (cancelText != null) builder.setNegativeButton(cancelText, null);
        return builder.create();
    }
}
