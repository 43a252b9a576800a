package com.meltazo.zhjjr.ui.fragment.gather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltazo.zhjjr.R;

/**
 * Shows the four strings given at construction in the company, price, type and level views of its
 * layout.
 */
public class FirstFragment extends Fragment{

    private View first_fragment;
    private String companyText;
    private String priceText;
    private String typeText;
    private String levelText;

    public FirstFragment(String company, String price, String type,String level) {
        this.companyText = company;
        this.priceText = price;
        this.typeText = type;
        this.levelText = level;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // False keeps the view detached, since the fragment manager adds the returned view to the
        // container itself.
        first_fragment = inflater.inflate(R.layout.gather_show_first_fragment, container,false);

        TextView company = (TextView)first_fragment.findViewById(R.id.company);
        // Runs on every view creation, so a rebuilt view shows the same stored strings.
        company.setText(this.companyText);

        TextView price = (TextView)first_fragment.findViewById(R.id.price);
        price.setText(this.priceText);

        TextView type = (TextView)first_fragment.findViewById(R.id.type);
        type.setText(this.typeText);

        TextView level = (TextView)first_fragment.findViewById(R.id.level);
        level.setText(this.levelText);

        return first_fragment;
    }
}
