/*
 * Holds a name, guess counts and a BigDecimal value, with no logic.
 */
package com.lanrirel.pCntJag;

import java.math.BigDecimal;

public class ParentItemComb {

	String m_strName;	

	String[] m_pStrTotalName;
	String[] m_pStrTotalMName;

	int	m_nCntGuess;	
	int	m_nCntGuessStart;	
	BigDecimal m_nFnGuess;	
}
