/*
 * Looks up the fine, points and months for a speeding offence from typed-array resources, with one
 * method for roads in town and one for roads out of town. The index picks one of ten speed-range
 * arrays, and each array holds money at position 0, points at 1 and months at 2. Both methods
 * follow the same steps and return a Penalty of all zeros when the index is outside 0 to 9.
 */
package de.solsarel.pnwpn.activity.penalty;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import de.solsarel.pnwpn.R;

/**
 * 
 * Kleine Klasse zum kalkulieren von Strafen.
 *
 */
public class PenaltyCalculator {

	/**
	 * 
	 * Berechnet die Strafen für ein Vergehen in der Stadt, anhand des context's und den Index der Ressource.
	 * @param context
	 * @param index
	 * @return vergehen
	 */
	public static Penalty getInCityPenalties(Context context, int index) {
		// Starting at zeros means an unknown index, or an array missing an entry, yields 0 for
		// that value.
		Penalty vergehen = new Penalty(0,0,0);
		Resources res =  context.getResources();
		TypedArray ar = null;
		
		// The index must follow the order of the speed ranges: index 3 reads
		// in_city_penalties_21_25, and an array of [80, 1, 0] there gives money 80, points 1,
		// months 0.
		switch (index) {
		case 0: ar = res.obtainTypedArray(R.array.in_city_penalties_10 );break;
		case 1: ar = res.obtainTypedArray(R.array.in_city_penalties_11_15 );break;
		case 2: ar = res.obtainTypedArray(R.array.in_city_penalties_16_20 );break;
		case 3: ar = res.obtainTypedArray(R.array.in_city_penalties_21_25 );break;
		case 4: ar = res.obtainTypedArray(R.array.in_city_penalties_26_30 );break;
		case 5: ar = res.obtainTypedArray(R.array.in_city_penalties_31_40 );break;
		case 6: ar = res.obtainTypedArray(R.array.in_city_penalties_41_50 );break;
		case 7: ar = res.obtainTypedArray(R.array.in_city_penalties_51_60 );break;
		case 8: ar = res.obtainTypedArray(R.array.in_city_penalties_61_70 );break;
		case 9: ar = res.obtainTypedArray(R.array.in_city_penalties_70 );break;
		}
		
		if (ar != null) {
			vergehen.setMoney(ar.getInt(0, 0));
			vergehen.setPoints(ar.getInt(1, 0));
			vergehen.setMonths(ar.getInt(2, 0));			
			// The TypedArray is released after reading and must not be used afterwards.
			ar.recycle();
		}
		
		return vergehen;
	}
	
	/**
	 * 
	 * Berechnet die Strafen für ein Vergehen außerhalb der Stadt, anhand des context's und den Index der Ressource.
	 * @param context
	 * @param index
	 * @return vergehen
	 */
	public static Penalty getOutCityPenalties(Context context, int index) {
		// Same steps as the in-town method, but reading the out_city arrays.
		Penalty vergehen = new Penalty(0,0,0);
		Resources res =  context.getResources();
		
		TypedArray ar = null;
		switch (index) {
		case 0: ar = res.obtainTypedArray(R.array.out_city_penalties_10 );break;
		case 1: ar = res.obtainTypedArray(R.array.out_city_penalties_11_15 );break;
		case 2: ar = res.obtainTypedArray(R.array.out_city_penalties_16_20 );break;
		case 3: ar = res.obtainTypedArray(R.array.out_city_penalties_21_25 );break;
		case 4: ar = res.obtainTypedArray(R.array.out_city_penalties_26_30 );break;
		case 5: ar = res.obtainTypedArray(R.array.out_city_penalties_31_40 );break;
		case 6: ar = res.obtainTypedArray(R.array.out_city_penalties_41_50 );break;
		case 7: ar = res.obtainTypedArray(R.array.out_city_penalties_51_60 );break;
		case 8: ar = res.obtainTypedArray(R.array.out_city_penalties_61_70 );break;
		case 9: ar = res.obtainTypedArray(R.array.out_city_penalties_70 );break;
		}
		
		if (ar != null) {
			vergehen.setMoney(ar.getInt(0, 0));
			vergehen.setPoints(ar.getInt(1, 0));
			vergehen.setMonths(ar.getInt(2, 0));			
			ar.recycle();
		}
		
		return vergehen;
	}
	
}
