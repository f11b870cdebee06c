/*
 * Stores an id, version, validity flag, memo and date, with defaults filled in by the constructor.
 */
package com.lanrirel.pCntJag;

public class SpecCopyData {

	int m_nID ;
	int	m_nVersion;
	int m_nValid ;

	String	m_nMemo;
	String	m_strDate;

	SpecCopyData(){
		m_nID 		=	0;

		m_nVersion		= 100;

		m_nValid 	= 0;

		m_nMemo =	"";	

		m_strDate 	= "1900/01/01" ;		
	}	
}
