/*
 * Shows five building attributes of a community (type, form, floor space, plot ratio and green
 * rate) in the text views of its own layout. The five-argument constructor stores them in the
 * arguments bundle, and onCreateView reads them back from there. This lets the values survive when
 * the system recreates the fragment through the no-argument constructor.
 */
package com.meltazo.zhjjr.ui.fragment.gather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltazo.zhjjr.R;

public class ThirdFragment extends Fragment {
    private View third_fragment;
    /**
     * Set by the constructor and overwritten from the arguments in onCreateView whenever arguments
     * are present.
     */
    private String buildingType;
    private String buildingForm;
    private String floorSpace;
    private String plotRatio;
    private String greenRate;

    /**
     * Used by the system when it recreates the fragment; the values then come from the arguments.
     */
    public ThirdFragment() {
    }

    /**
     * The values are kept in fields and in the arguments bundle.
     */
    public ThirdFragment(final String buildingType, final String buildingForm, final String floorSpace, final String plotRatio, final String greenRate) {
        this.buildingType = buildingType;
        this.buildingForm = buildingForm;
        this.floorSpace = floorSpace;
        this.plotRatio = plotRatio;
        this.greenRate = greenRate;
        Bundle args = new Bundle();
        args.putString("buildingType", buildingType);
        args.putString("buildingForm", buildingForm);
        args.putString("floorSpace", floorSpace);
        args.putString("plotRatio", plotRatio);
        args.putString("greenRate", greenRate);
        setArguments(args);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot false, the container only supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        third_fragment = inflater.inflate(R.layout.gather_show_third_fragment,container,false);
        // Without arguments, as with the no-argument constructor used directly, the fields keep
        // their current values (null unless set), and those are what the text views receive.
        if (getArguments() != null) {
            buildingType = getArguments().getString("buildingType");
            buildingForm = getArguments().getString("buildingForm");
            floorSpace = getArguments().getString("floorSpace");
            plotRatio = getArguments().getString("plotRatio");
            greenRate = getArguments().getString("greenRate");
        }
        TextView building_type_view = (TextView) third_fragment.findViewById(R.id.building_type);
        TextView building_form_view = (TextView) third_fragment.findViewById(R.id.building_form);
        TextView floor_space_view = (TextView) third_fragment.findViewById(R.id.floor_space);
        TextView plot_ratio_view = (TextView) third_fragment.findViewById(R.id.plot_ratio);
        TextView green_rate_view = (TextView) third_fragment.findViewById(R.id.green_rate);
        building_type_view.setText(buildingType);
        building_form_view.setText(buildingForm);
        floor_space_view.setText(floorSpace);
        plot_ratio_view.setText(plotRatio);
        green_rate_view.setText(greenRate);
        return third_fragment;
    }
}
