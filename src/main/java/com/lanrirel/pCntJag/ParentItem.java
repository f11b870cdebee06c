/*
 * Plain holder for a named parent, its counts, child Item lists and probability arrays, with no
 * behaviour of its own.
 */
package com.lanrirel.pCntJag;

import java.util.ArrayList;
import java.util.List;

public class ParentItem {

	String m_strName;	

	int	m_nCntChildTotal;
	int	m_nCntChildSPBonus;
	int	m_nCntTotal;

	String[] m_pStrTotalName;
	String[] m_pStrTotalMName;

	boolean m_nExistUnknown = false ;

	public List<Item> m_pListChildItems = new ArrayList<Item>() ;
	public List<Item> m_pListChildSPBonusItems  = new ArrayList<Item>() ;
	
	/**
	 * All three probability arrays start with six zero slots, so valid indexes run from 0 to 5.
	 */
	double[] 	m_pTotalProb = new double[6] ;
	double[] 	m_pOtherProb = new double[6];
	double[]	m_pWorkOtherProb = new double[6] ;

	ParentItem(){
	}

}
