/*
 * Pairs a code with an order value and holds data only.
 */
package com.lanrirel.pCntJag;

public class SpecOrder {

	String m_strCode;	
	int	m_nOrder;	

}
