/*
 * Keeps a Dsd's parms in insertion order, finds them by name without regard to case, and selects
 * those that belong in the output. genOutTable, anyParmWithinScope and clearValues each walk the
 * whole list.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdParmTable {

	private ArrayList<DsdParm> m_parmTable;
	private Dsd m_dsd;

	public DsdParmTable(Dsd dsd) {
		m_parmTable = new ArrayList<DsdParm>();
		m_dsd = dsd;
	}

	public DsdParm get(int index) {
		if (m_parmTable == null)
			return null;
		return m_parmTable.get(index);
	}

	public int size() {
		if (m_parmTable == null)
			return 0;
		return m_parmTable.size();
	}

	public void add(DsdParm parm) {
		if (m_parmTable == null)
			return;
		m_parmTable.add(parm);
	}

	/**
	 * An empty name, as in "[.code]", stands for the document's current parm; any other name
	 * that matches no parm gives null.
	 */
	public DsdParm findParm(String name) {
		if (m_parmTable == null)
			return null;

		// With duplicate names, the first one added wins.
		for (DsdParm parm : m_parmTable) {
			if (parm.getName().equalsIgnoreCase(name))
				return parm;
		}

		if (m_dsd == null || name.length() > 0)
			return null;
		return m_dsd.getCurrentParm();
	}

	/**
	 * A parm goes out if it has a data file, a specified value or a dynamic selection, and is
	 * present and not skipped; an empty result gives null.
	 */
	public DsdParmTable genOutTable() {
		if (m_parmTable == null)
			return null;

		DsdParmTable outTable = new DsdParmTable(m_dsd);

		for (DsdParm parm : m_parmTable) {

			Log.d("", "*** Parm.getName() = " + parm.getName());
			Log.d("", "*** Parm.wasValueSpecified() = "
					+ parm.wasValueSpecified());
			Log.d("", "*** parm.wasDyanmicSelected() = "
					+ parm.wasDyanmicSelected());
			Log.d("", "*** Parm.getPresentIf() = " + parm.getPresentIf());
			// These log lines already evaluate getSkipIf, and each evaluation makes that parm the
			// Dsd's current parm.
			Log.d("", "*** Parm.getSkipIf() = " + parm.getSkipIf());
			if (parm.getDataFile() != null
					|| parm.wasValueSpecified() || parm.wasDyanmicSelected())
				if (parm.getPresentIf() && !parm.getSkipIf())
					outTable.add(parm);
		}

		if (outTable.size() == 0)
			return null;
		return outTable;
	}

	/**
	 * True as soon as any parm's scope lies within the given scope.
	 */
	public boolean anyParmWithinScope(DsdScope scope) {
		for (DsdParm parm : m_parmTable) {
			if (scope.within(parm.getScope()))
				return true;
		}
		return false;
	}

	public void clearValues() {
		for (DsdParm parm : m_parmTable) {
			parm.clearValue();
		}
	}
}
