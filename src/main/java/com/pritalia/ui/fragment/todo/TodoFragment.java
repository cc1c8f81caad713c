/*
 * Shows a screen of five buttons, each of which opens another screen by replacing the main
 * fragment of the hosting ContainerActivity. Three of them open a BoutiqueDetailFragment for a
 * fixed store and pass its id and display name as arguments. The other two open urban screens
 * without arguments.
 */
package com.pritalia.ui.fragment.todo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.urban.UrbanItineraryFragment;
import com.pritalia.ui.fragment.urban.UrbanMapListFragment;

public class TodoFragment extends URFragment
{
	@Override
	public int getMainLayoutId() 
	{
		return R.layout.fragment_todo;
	}
	
	@Override
	protected void afterSetContentView()
	{
		// Every handler casts getActivity to ContainerActivity, so any other host activity throws
		// ClassCastException on tap; each tap also builds a new fragment instance.
		Button todo_btn_aubade = (Button)findViewById(R.id.todo_btn_aubade);
		todo_btn_aubade.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) {
                URFragment f = new BoutiqueDetailFragment();
                Bundle b = new Bundle();
                // The store is passed under the STORE_ID and STORE_NAME keys, and these two
                // literals are the only difference between the three store buttons.
                b.putInt("STORE_ID", 3319);
                b.putString("STORE_NAME", "Aubade");
                // Arguments are set before the fragment is handed to changeMainFragment.
                f.setArguments(b);
                ((ContainerActivity) getActivity()).changeMainFragment(f, true);
           }
        });
	
		Button todo_btn_brice = (Button)findViewById(R.id.todo_btn_brice);
		todo_btn_brice.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) {
                URFragment f = new BoutiqueDetailFragment();
                Bundle b = new Bundle();
                b.putInt("STORE_ID", 3138);
                b.putString("STORE_NAME", "BRICE");
                f.setArguments(b);
                ((ContainerActivity) getActivity()).changeMainFragment(f, true);
           }
        });
	
		Button todo_btn_pandora = (Button)findViewById(R.id.todo_btn_pandora);
		todo_btn_pandora.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) {
                URFragment f = new BoutiqueDetailFragment();
                Bundle b = new Bundle();
                b.putInt("STORE_ID", 105507);
                b.putString("STORE_NAME", "PANDORA");
                f.setArguments(b);
                ((ContainerActivity) getActivity()).changeMainFragment(f, true);
           }
        });
		
		Button todo_btn_urban_transport = (Button)findViewById(R.id.todo_btn_urban_transport);
		todo_btn_urban_transport.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
                // Unlike the store screens, the urban screens are opened with no arguments.
                URFragment f = new UrbanMapListFragment();
                ((ContainerActivity) getActivity()).changeMainFragment(f, true);
            }
        });
	
		Button todo_btn_urban_itinerary = (Button)findViewById(R.id.todo_btn_urban_itinerary);
		todo_btn_urban_itinerary.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
                URFragment f = new UrbanItineraryFragment();
                ((ContainerActivity) getActivity()).changeMainFragment(f, true);
            }
        });
	}
	
	@Override
    public String getTitle(Context ctx) 
	{
        // Fixed title that ignores the context argument.
        return "TODO";
    }
}
