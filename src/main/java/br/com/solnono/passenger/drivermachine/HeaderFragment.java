/*
 * Fragment that inflates a header layout and sets its title to the phone-confirmation string;
 * addFragment only stores the given fragment in a field, which nothing in this class reads
 * afterward.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HeaderFragment extends Fragment {

    View fragmentView;
    Fragment customFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since onCreateView must return a view that the
        // framework attaches itself.
        fragmentView = inflater.inflate(R.layout.header_acc_kit,
                container, false);

        TextView txtHeader = (TextView) fragmentView.findViewById(R.id.txtHeader);
        TextView txtHeaderMessage = (TextView) fragmentView.findViewById(R.id.txtHeaderMessage);

        txtHeader.setText(R.string.confirmarTelefone);

        return fragmentView;
    }

    public void addFragment(Fragment customFragment) {
        this.customFragment = customFragment;
    }
}
