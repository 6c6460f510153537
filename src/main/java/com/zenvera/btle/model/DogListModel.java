/*
 * Row model for a dog list, holding either a short name and code pair or a full set of dog
 * attributes as Strings. Each constructor fills only one of the two sets, and the three-argument
 * form adds _GROUP to the pair. setDogListModel fills the attribute set from a DogModel.
 */
package com.zenvera.btle.model;

public class DogListModel {
	/**
	 * DOG LIST 표시를 위한 부분....
	 */
	String name;
	/**
	 * name and code have package access and are reached through the getters and setters here; the
	 * attribute constructor leaves both null.
	 */
	String code;

	 /**
	  * The attribute fields are public and stay null until a constructor, setDogListModel or a
	  * direct write assigns them.
	  */
	 public String _ID;
	 public String _MID;
	 public String _BREED;
	 public String _NAME;
	 public String _GENDER;
	 public String _AGE;
	 public String _PIC;
	 public String _WEIGHT;
	 public String _HEIGHT;
	 public String _LENGTH;
	 public String _LOCATION;
	 public String _WTYPE;
	 public String _LTYPE;
	 public String _MODE;
	 public String _MONTH;
	 public String _UserMid;
	 public String _GROUP;
	 
	 
	 public String getName() {
		 return name;
	 }

	 public void setName(String name) {
		 this.name = name;
	 }
	 
	 public String getCode() {
		 return code;
	 }
	 
	 public void setCode(String code) {
		 this.code = code;
	 }
	 
	 public DogListModel(String name , String code){
		 this.name = name;
		 this.code = code;
	 }
	 
	 /**
	  * Works like the pair constructor but also sets _GROUP, so a name and code row can carry its
	  * group.
	  */
	 public DogListModel(String name , String code, String group){
		 this.name = name;
		 this.code = code;
		 this._GROUP  = group;
	 }
	 
	 /**
	  * Leaves every field null; setDogListModel or direct field writes must fill it.
	  */
	 public DogListModel(){
		 
	 }
	 
	 /**
	  * Stores all sixteen values as given; _UserMid is not among them and stays null.
	  */
	 public DogListModel(String _ID
			 , String _MID
			 , String _BREED
			 , String _NAME
			 , String _GENDER
			 , String _AGE
			 , String _PIC
			 , String _WEIGHT
			 , String _HEIGHT
			 , String _LENGTH
			 , String _LOCATION
			 , String _WTYPE
			 , String _LTYPE
			 , String _MODE
			 , String _MONTH
			 , String _GROUP
	 ){
		 this._ID = _ID;
		 this._MID = _MID;
		 this._BREED = _BREED;
		 this._NAME = _NAME;
		 this._GENDER = _GENDER;
		 this._AGE = _AGE;
		 this._PIC = _PIC;
		 this._WEIGHT = _WEIGHT;
		 this._HEIGHT = _HEIGHT;
		 this._LENGTH = _LENGTH;
		 this._LOCATION = _LOCATION;
		 this._WTYPE = _WTYPE;
		 this._LTYPE = _LTYPE;
		 this._MODE = _MODE;
		 this._MONTH = _MONTH;
		 this._GROUP = _GROUP;
	 }
	 
	 /**
	  * Converts each numeric DogModel value with String.valueOf, so a number such as 12 becomes
	  * "12". _ID, _UserMid, name and code are not touched, and _MODE is set to "1" whatever the
	  * source holds.
	  */
	 public void setDogListModel(DogModel dm){
		 this._MID = String.valueOf(dm.getMid());
		 this._BREED = String.valueOf(dm.getBreed());
		 this._NAME = dm.getDname();
		 this._GENDER = String.valueOf(dm.getDgender());
		 this._AGE = dm.getDage();
		 this._PIC = dm.getDpic();
		 this._WEIGHT = String.valueOf(dm.getWeight());
		 this._HEIGHT = String.valueOf(dm.getHeight());
		 this._LENGTH = String.valueOf(dm.getLength());
		 this._LOCATION = String.valueOf(dm.getLocation());
		 this._WTYPE = String.valueOf(dm.getWtp());
		 this._LTYPE = String.valueOf(dm.getLtp());
		 this._MODE = "1";
		 this._MONTH = String.valueOf(dm.getMonth());
		 this._GROUP = String.valueOf(dm.getDgroup());
	 }
}
