/*
 * Stores and queries the app's transactions, categories and budgets in a local SQLite database
 * through SQLiteOpenHelper. onCreate builds three tables, and most readers take columns by
 * position, so their column order must stay fixed. Most methods open the database with
 * getWritableDatabase, run their statements, copy cursor rows into Transaction, Category, Budget
 * or Transaction_new objects, and close the database before returning. The category name, id, type
 * and icon are copied into transaction and budget rows, so changing or deleting a category needs
 * the matching update_category_transaction or Delete_Category_* calls. Amounts are kept as text
 * and are summed either with SQL sum() or by parsing in Java.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.custom.Transaction_new;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The helper opens the database with version 1. Raising DATABASE_VERSION makes onUpgrade drop and
 * rebuild all three tables, so any schema change here discards the stored rows.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "2131558445";

    // Transactions table name
    private static final String Table_Transaction = "Transactions";
    // Transactions Table Columns names
    private static final String KEY_ID = "Id";
    /**
     * Title, Amount, Category, CategoryId, Type and CategorYImage are column names in both
     * Transactions and Budget. That is why update_category_transaction can apply one ContentValues
     * to both tables.
     */
    private static final String KEY_NAME = "Title";
    private static final String KEY_AMOUNT = "Amount";
    private static final String KEY_CATEGORY = "Category";
    private static final String KEY_CATEGORY_ID = "CategoryId";
    private static final String KEY_DATE = "Date";
    private static final String KEY_TYPE = "Type";
    /**
     * This spelling is part of the stored schema. onCreate runs only when the database file does
     * not exist yet, so renaming the constant would not match tables that already exist.
     */
    private static final String KEY_CATEGORY_ICON = "CategorYImage";
    /**
     * Holds the recurring flag as text. Get_TransactionAll compares it with 1,
     * get_transactionwithoutrecurring compares it with 0, recurringTransactionChange checks it
     * against "0", and update_recurring always writes "0".
     */
    private static final String KEY_RECUR = "isrecurring";

    private Context context;
    /**
     * Holds the CREATE statement for Transactions. It is assigned in onCreate and read only there,
     * like the Category and Budget fields below.
     */
    String strTransaction;
    // Category table name
    private static final String Table_Category = "Category";
    // Category Table Columns names
    private static final String KEY_CATEGORY_NAME = "Category_Name";
    /**
     * Lock flag of a category, stored as text. Get_Categories returns it unchanged and does not
     * interpret it.
     */
    private static final String KEY_LOCK = "islock";
    String Category;

    // Budget table name
    private static final String Table_Budget = "Budget";
    /**
     * Free-text range of a budget. insert_Budget and update_Budget write it; get_Budget and
     * get_Budget_Range read it back.
     */
    private static final String KEY_RANGE = "Range";

    String Budget;


    /**
     * Nothing is opened here. The file is created, or upgraded, on the first getWritableDatabase
     * call made by any method below.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("oncreate called", "called");
        // This column order fixes the cursor indices used by every SELECT * reader of
        // Transactions: 0 Id, 1 Title, 2 Amount, 3 Category, 4 CategoryId, 5 Date, 6 Type, 7
        // CategorYImage, 8 isrecurring. Amount is text, so SQL sums rely on SQLite converting
        // numeric text.
        strTransaction = "create table " + Table_Transaction + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "              //Auto increment Id
                + KEY_NAME + " text, " + KEY_AMOUNT + " text," + KEY_CATEGORY + " text," + KEY_CATEGORY_ID + " text," + KEY_DATE + " text," + KEY_TYPE + " text," +
                KEY_CATEGORY_ICON + " Integer," +
                KEY_RECUR + " text" + ");";

        // Category indices as read by Get_Categories: 0 Id, 1 Category_Name, 2 Type, 3
        // CategorYImage, 4 islock. Get_AllCategories reads only index 1.
        Category = "create table " + Table_Category + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "              //Auto increment Id
                + KEY_CATEGORY_NAME + " text, " + KEY_TYPE + " text," + KEY_CATEGORY_ICON + " Integer, "
                + KEY_LOCK + " text" + ");";

        // Budget has no Date column, so its indices differ from Transactions: 0 Id, 1 Title, 2
        // Amount, 3 Category, 4 CategoryId, 5 Type, 6 CategorYImage, 7 Range. get_Budget reads
        // them in that order.
        Budget = "create table " + Table_Budget + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "              //Auto increment Id
                + KEY_NAME + " text, " + KEY_AMOUNT + " text," + KEY_CATEGORY + " text," + KEY_CATEGORY_ID + " text," + KEY_TYPE + " text," +
                KEY_CATEGORY_ICON + " Integer," + KEY_RANGE + " text" + ");";


        // No foreign key links CategoryId to Category.Id in any table, so a delete never cascades
        // and matching rows stay in step only through the explicit calls below.
        db.execSQL(strTransaction);
        db.execSQL(Category);
        db.execSQL(Budget);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed

        db.execSQL("DROP TABLE IF EXISTS " + Table_Transaction);
        // The tables are dropped with their rows, and onCreate then builds them empty. Every
        // version bump therefore starts from no transactions, categories or budgets.
        db.execSQL("DROP TABLE IF EXISTS " + Table_Category);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Budget);


        // Create tables again
        onCreate(db);
    }


    /**
     * objBudget.budgetId is not written, so SQLite assigns a fresh Id and calling this twice with
     * one object stores two rows. The category's name, id, type and icon are copied in, so later
     * category changes reach this row only through update_category_transaction.
     */
    public void insert_Budget(Budget objBudget) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_NAME, objBudget.title);
        values.put(KEY_AMOUNT, objBudget.amount);
        values.put(KEY_CATEGORY, objBudget.category.str_Cat_Name); // Category Name
        values.put(KEY_CATEGORY_ID, objBudget.category.str_Id);
        values.put(KEY_TYPE, objBudget.category.str_Cat_Type); // Type
        values.put(KEY_CATEGORY_ICON, objBudget.category.category_icon);
        values.put(KEY_RANGE, objBudget.strrange);

        // The row id returned by insert, which is -1 on failure, is discarded. Callers cannot
        // learn the new budgetId from this method and must read it back through get_Budget.
        db.insert(Table_Budget, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns every transaction whose Type equals strtype. SQL = on text is case-sensitive by
     * default, so "income" does not match "Income". Rows come in table order, and columns 0 to 7
     * are copied; column 8 is not read here.
     */
    public ArrayList<Transaction> Get_TransactionWithtype(String strtype) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_TYPE + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{strtype});

        // On an empty result moveToFirst returns false, so the do-while body never runs and the
        // empty list is returned. Every reader below uses the same pattern.
        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }

    /**
     * Totals Amount for one Type by parsing each row in Java rather than with SQL sum(). An empty
     * result returns 0.
     */
    public long Get_Income_Expense(String strtype) {
        double income = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_TYPE + "=? ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{strtype});

        if (cursor.moveToFirst()) {
            do {
                // Each amount is parsed as a double and summed as it is; only the total is cast
                // to long, so 1.5 and 1.5 give 3. A null amount or one holding a comma makes
                // parseDouble throw.
                income = income + Double.parseDouble(cursor.getString(2));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return (long) income;
    }


    // Update single Budget
    public void update_Budget(Budget objBudget) {
        // The row is chosen by objBudget.budgetId, so the object should come from get_Budget. An
        // Id that matches no row updates zero rows, and nothing is inserted in its place.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, objBudget.title);
        values.put(KEY_AMOUNT, objBudget.amount);
        values.put(KEY_CATEGORY, objBudget.category.str_Cat_Name); // Category Name
        values.put(KEY_CATEGORY_ID, objBudget.category.str_Id);
        values.put(KEY_TYPE, objBudget.category.str_Cat_Type); // Type
        values.put(KEY_CATEGORY_ICON, objBudget.category.category_icon);
        values.put(KEY_RANGE, objBudget.strrange);


        // updating row
        db.update(Table_Budget, values, KEY_ID +
                " =? ", new String[]{String.valueOf(objBudget.budgetId)});
        db.close();

    }

    /**
     * Inserts only when no row with the same Date and Type already has an equal Title, Category,
     * Amount and isrecurring. The checks use String.equals, so an amount of 50 and one of 50.00
     * count as different and both are stored. CategoryId and icon take no part in the check.
     */
    public void Insert_Transaction(Transaction objTransaction) {
        // The database is opened only on the two insert paths. The lookup below opens and closes
        // it on its own.
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();

        values.put(KEY_NAME, objTransaction.str_Title);
        values.put(KEY_AMOUNT, objTransaction.str_Amount);
        values.put(KEY_CATEGORY, objTransaction.str_Category);
        values.put(KEY_CATEGORY_ID, objTransaction.str_CategoryId);
        values.put(KEY_DATE, objTransaction.str_Date);
        values.put(KEY_TYPE, objTransaction.str_Type);
        values.put(KEY_CATEGORY_ICON, objTransaction.strcategory_icon);
        values.put(KEY_RECUR, objTransaction.isrecurring);
        // The two-argument overload reads column 8, and the isrecurring comparison in the loop
        // needs that value.
        ArrayList<Transaction> arrTransactions = Get_TransactionWithtype(objTransaction.str_Date, objTransaction.str_Type);
        boolean isadded = false;
        // When no row exists for this date and type, the else branch inserts at once without a
        // comparison.
        if (arrTransactions.size() > 0) {
            for (int i = 0; i < arrTransactions.size(); i++) {
                Log.e("loop title", arrTransactions.get(i).str_Title + "======" + objTransaction.str_Title);
                Log.e("loop category", arrTransactions.get(i).str_Category + "========" + objTransaction.str_Category);
                Log.e("loop amount", arrTransactions.get(i).str_Amount + "========" + objTransaction.str_Amount);
                Log.e("loop date", arrTransactions.get(i).str_Date + "========" + objTransaction.str_Date);
                Log.e("loop type", arrTransactions.get(i).str_Type + "========" + objTransaction.str_Type);
                Log.e("loop recurring", arrTransactions.get(i).isrecurring + "========" + objTransaction.isrecurring);
                Log.e("loop transaction strid", "" + arrTransactions.get(i).str_Id);
                Log.e("insert transaction", "" + objTransaction.toString());
                // The query already matched Date and Type exactly, so those two checks always hold
                // for these rows. Whether the row is added depends on Title, Category, Amount and
                // isrecurring.
                if (arrTransactions.get(i).str_Title.equals(objTransaction.str_Title) &&
                        arrTransactions.get(i).str_Category.equals(objTransaction.str_Category) &&
                        arrTransactions.get(i).str_Amount.equals(objTransaction.str_Amount) &&
                        arrTransactions.get(i).str_Date.equals(objTransaction.str_Date) &&
                        arrTransactions.get(i).str_Type.equals(objTransaction.str_Type) &&
                        arrTransactions.get(i).isrecurring.equals(objTransaction.isrecurring)) {

                    // The loop does not break here, so the remaining rows are still logged after a
                    // match is found.
                    isadded = true;
                }
            }

            if (!isadded) {
                db = this.getWritableDatabase();
                db.insert(Table_Transaction, null, values);
                db.close(); // Closing database connection
            }
        } else {
            db = this.getWritableDatabase();

            db.insert(Table_Transaction, null, values);
            db.close(); // Closing database connection
        }


    }

    /**
     * objCategory.str_Id is not written; SQLite assigns the Id. No duplicate check is made, so the
     * same name and type can be stored twice.
     */
    public void Insert_Category(Category objCategory) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_NAME, objCategory.str_Cat_Name); // Category Name
        values.put(KEY_TYPE, objCategory.str_Cat_Type);
        values.put(KEY_CATEGORY_ICON, objCategory.category_icon);
        values.put(KEY_LOCK, objCategory.islock);

        // Inserting Row
        db.insert(Table_Category, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Returns all budgets in table order. The flattened category columns, 3 to 6, are copied back
     * into each Budget's category object.
     */
    public ArrayList<Budget> get_Budget() {
        ArrayList<Budget> arrbudget = new ArrayList<Budget>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Budget;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Budget objBudget = new Budget();
                objBudget.budgetId = cursor.getString(0);
                objBudget.title = cursor.getString(1);
                objBudget.amount = cursor.getString(2);
                objBudget.category.str_Cat_Name = cursor.getString(3);
                objBudget.category.str_Id = cursor.getString(4);
                objBudget.category.str_Cat_Type = cursor.getString(5);
                objBudget.category.category_icon = cursor.getInt(6);
                objBudget.strrange = cursor.getString(7);
                arrbudget.add(objBudget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrbudget;
    }


    /**
     * Any str_type other than "Income", in any letter case, becomes "Expense". So "Both" or an
     * empty string returns expense categories, and a null str_type throws at equalsIgnoreCase
     * before any query runs.
     */
    public ArrayList<Category> Get_Categories(String str_type) {
        ArrayList<Category> arrCategories = new ArrayList<Category>();
        SQLiteDatabase db = this.getWritableDatabase();
        String type = "Income";
        if (str_type.equalsIgnoreCase("Income")) {
            type = "Income";
        } else {
            type = "Expense";
        }

        String selectQuery = "SELECT  * FROM " + Table_Category + " WHERE " + KEY_TYPE + "=? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{type});

        if (cursor.moveToFirst()) {
            do {
                Category objCategory = new Category();
                objCategory.str_Id = cursor.getString(0);
                objCategory.str_Cat_Name = cursor.getString(1);
                objCategory.str_Cat_Type = cursor.getString(2);
                objCategory.category_icon = cursor.getInt(3);
                objCategory.islock = cursor.getString(4);
                arrCategories.add(objCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrCategories;
    }


    /**
     * Returns only the names at index 1, for both types, in table order. Names that are stored
     * twice appear twice.
     */
    public ArrayList<String> Get_AllCategories() {
        ArrayList<String> arrCategories = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();


        String selectQuery = "SELECT  * FROM " + Table_Category;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                arrCategories.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrCategories;
    }


    /**
     * strDate must equal the stored Date text exactly. Ordering by Id descending lists the most
     * recently inserted rows first, because AUTOINCREMENT ids only grow.
     */
    public ArrayList<Transaction> Get_Transaction(String strDate) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_DATE + "=? ORDER BY " + KEY_ID + " DESC";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{strDate});

        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                objTransaction.isrecurring = cursor.getString(8);

                // Adding to array
                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }

    /**
     * There is no ORDER BY, so the dates come in whatever order SQLite returns them; callers that
     * need sorted dates must sort the list themselves.
     */
    public ArrayList<String> get_uniqueDate() {
        ArrayList<String> arrUniDate = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT DISTINCT t.Date FROM Transactions t ;";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                arrUniDate.add(cursor.getString(0));


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrUniDate;
    }

    /**
     * Removes only the category row. Transactions and budgets that carry its Id in CategoryId stay
     * until Delete_Category_Transaction and Delete_Category_Budget are called with the same Id.
     */
    public void Delete_Category(String str_Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_Category, KEY_ID + "=?", new String[]{str_Id});
        db.close();

    }

    /**
     * Matches on CategoryId, so it removes every transaction of that category across all dates and
     * both types.
     */
    public void Delete_Category_Transaction(String str_categoryId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_Transaction, KEY_CATEGORY_ID + "=?", new String[]{str_categoryId});
        db.close();

    }

    /**
     * Matches on CategoryId, so every budget tied to the category is removed, whatever its range.
     */
    public void Delete_Category_Budget(String str_categoryId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_Budget, KEY_CATEGORY_ID + "=?", new String[]{str_categoryId});
        db.close();

    }

    /**
     * An Id that matches no row deletes nothing and raises no error. The same holds for
     * Delete_Transaction.
     */
    public void Delete_Budget(String str_Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Table_Budget, KEY_ID + "=?", new String[]{str_Id});
        db.close();

    }

    public void Delete_Transaction(String str_Id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(Table_Transaction, KEY_ID + "=?", new String[]{str_Id});
        db.close();
    }

    // Update single Category
    public void Update_Category(Category objCategory) {
        // Id is written with its own value, so the key stays the same. The copies of this category
        // held in Transactions and Budget are refreshed only by update_category_transaction.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, objCategory.str_Id);
        values.put(KEY_CATEGORY_NAME, objCategory.str_Cat_Name); // Category Name
        values.put(KEY_TYPE, objCategory.str_Cat_Type); // Type
        values.put(KEY_CATEGORY_ICON, objCategory.category_icon);
        values.put(KEY_LOCK, objCategory.islock);


        // updating row
        db.update(Table_Category, values, KEY_ID +
                " =? ", new String[]{String.valueOf(objCategory.str_Id)});
        db.close();

    }

    /**
     * Each grouped row whose title, category, amount and type equal objTransaction's and whose
     * stored flag is "0" is overwritten with objTransactionEdited's fields. Get_TransactionsData
     * does not read the flag, so it is read from the row by transactionId. objTransaction is
     * replaced by the matched row so update_recurring receives its transactionId and date.
     */
    public void recurringTransactionChange(Transaction objTransaction, Transaction objTransactionEdited) {
        // The search covers only rows returned by Get_TransactionsData for objTransaction's type.
        // A transaction whose CategoryId points at no Category row of the same Type is never
        // found, and neither is one that is not the representative row of its category and date
        // group.
        ArrayList<Transaction> arrTransaction = Get_TransactionsData(objTransaction.str_Type);

        for (int i = 0; i < arrTransaction.size(); i++) {
            if (arrTransaction.get(i).str_Title.equals(objTransaction.str_Title) &&
                    arrTransaction.get(i).str_Category.equals(objTransaction.str_Category) &&
                    arrTransaction.get(i).str_Amount.equals(objTransaction.str_Amount) &&
                    arrTransaction.get(i).str_Type.equals(objTransaction.str_Type) &&
                    "0".equals(Get_Transactions(arrTransaction.get(i).transactionId).isrecurring)) {

                objTransaction = arrTransaction.get(i);

                update_recurring(objTransaction,objTransactionEdited);

            }
        }

    }

    /**
     * Every column, including Date and the recurring flag, is overwritten from objTransaction. The
     * object should therefore carry the full row as Get_Transactions returns it, with str_Id set.
     */
    public void Update_Transaction(Transaction objTransaction) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, objTransaction.str_Id);
        values.put(KEY_NAME, objTransaction.str_Title);
        values.put(KEY_AMOUNT, objTransaction.str_Amount);
        values.put(KEY_CATEGORY, objTransaction.str_Category); // Category Name
        values.put(KEY_CATEGORY_ID, objTransaction.str_CategoryId);
        values.put(KEY_DATE, objTransaction.str_Date);
        values.put(KEY_TYPE, objTransaction.str_Type); // Type
        values.put(KEY_CATEGORY_ICON, objTransaction.strcategory_icon);
        values.put(KEY_RECUR, objTransaction.isrecurring);


        // updating row
        db.update(Table_Transaction, values, KEY_ID +
                " =? ", new String[]{String.valueOf(objTransaction.str_Id)});
        db.close();

    }

    /**
     * The row to change is chosen by objTransaction.transactionId, which only Get_TransactionsData
     * fills. The date is kept from objTransaction, every other field comes from objTransactionEdited,
     * and the recurring flag is always written as "0".
     */
    public void update_recurring(Transaction objTransaction , Transaction objTransactionEdited) {
        Log.e("DONE",objTransactionEdited.str_Title);
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, objTransactionEdited.str_Title);
        values.put(KEY_AMOUNT, objTransactionEdited.str_Amount);
        values.put(KEY_CATEGORY, objTransactionEdited.str_Category); // Category Name
        values.put(KEY_CATEGORY_ID, objTransactionEdited.str_CategoryId);
        values.put(KEY_DATE, objTransaction.str_Date);
        values.put(KEY_TYPE, objTransactionEdited.str_Type); // Type
        values.put(KEY_CATEGORY_ICON, objTransactionEdited.strcategory_icon);
        values.put(KEY_RECUR, "0");


        // updating row
        db.update(Table_Transaction, values, KEY_ID +
                " =? ", new String[]{ objTransaction.transactionId});
        db.close();

    }

    /**
     * Both updates use the same values and match on CategoryId. One call thus carries a category's
     * new name, type and icon into every transaction and budget that refers to it, while Title,
     * Amount, Date and Range stay as they are.
     */
    public void update_category_transaction(Category objCategory) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY, objCategory.str_Cat_Name); // Category Name
        values.put(KEY_TYPE, objCategory.str_Cat_Type); // Type
        values.put(KEY_CATEGORY_ICON, objCategory.category_icon);

        // updating row
        db.update(Table_Transaction, values, KEY_CATEGORY_ID +
                " =? ", new String[]{String.valueOf(objCategory.str_Id)});

        db.update(Table_Budget, values, KEY_CATEGORY_ID +
                " =? ", new String[]{String.valueOf(objCategory.str_Id)});

        db.close();

    }


    /**
     * Id is the primary key, so the loop runs at most once. With no match, the empty Transaction
     * created before the query is returned, not null.
     */
    public Transaction Get_Transactions(String strId) {
        Transaction objTransaction = new Transaction();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_ID + "=? ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{strId});

        if (cursor.moveToFirst()) {
            do {
                objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                objTransaction.isrecurring = cursor.getString(8);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return objTransaction;
    }

    /**
     * The join keeps only transactions whose CategoryId names a category with the same Type.
     * Grouping by category and date gives one row per category per day. Date, Amount, Title and
     * the transaction Id in that row come from a single transaction of the group chosen by SQLite;
     * they are not a sum.
     */
    public ArrayList<Transaction> Get_TransactionsData(String strtype) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Result indices: 0 category Id, 1 category name, 2 type, 3 date, 4 amount, 5 title, 6
        // transaction Id. Ordering by Date sorts the dd/MM/yyyy text, so it sorts by day first:
        // the 1st of any month comes before the 2nd of an earlier month.
        String selectQuery = "SELECT c." + KEY_ID + ",c." + KEY_CATEGORY_NAME + ",c." + KEY_TYPE + ",t." + KEY_DATE + ",t." + KEY_AMOUNT + " ,t." + KEY_NAME + ",t." + KEY_ID + " FROM " + Table_Category + " c join " + Table_Transaction + " t on c." + KEY_ID + " = t." + KEY_CATEGORY_ID + " and c." + KEY_TYPE + "=t." + KEY_TYPE + " group by c." + KEY_ID + ",c." + KEY_CATEGORY_NAME + ",c." + KEY_TYPE + ",t." + KEY_DATE + " order by t." + KEY_DATE + ";";

        Cursor cursor = db.rawQuery(selectQuery, null);



        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                // Here str_Id receives the category Id, not the transaction's. The transaction's
                // own Id goes to transactionId, which update_recurring uses.
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Category = cursor.getString(1);
                objTransaction.str_Type = cursor.getString(2);
                objTransaction.str_Date = cursor.getString(3);
                objTransaction.str_Amount = cursor.getString(4);
                objTransaction.str_Title = cursor.getString(5);
                objTransaction.transactionId  = cursor.getString(6);
                Log.e("transaction Id","get"+objTransaction.transactionId);

                // The type filter runs in Java and ignores case. "Both" keeps every row, "Income"
                // or "Expense" keeps that type, and any other strtype returns an empty list.
                if(strtype.equalsIgnoreCase("Both")){
                    arrTransaction.add(objTransaction);
                }else if(strtype.equalsIgnoreCase("Income")){
                    if(objTransaction.str_Type.equalsIgnoreCase("Income")){
                        arrTransaction.add(objTransaction);
                    }
                }else if(strtype.equalsIgnoreCase("Expense")){
                    if(objTransaction.str_Type.equalsIgnoreCase("Expense")){
                        arrTransaction.add(objTransaction);
                    }

                }

            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close(); // Closing database connection


        return arrTransaction;
    }

    /**
     * With type "Both", the dates of all rows are listed. Any other value must equal Type exactly
     * in the SQL filter.
     */
    public ArrayList<String> get_uniqueDate(String type, String strsearch) {
        ArrayList<String> arrUniDate = new ArrayList<String>();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        if (type.equalsIgnoreCase("Both")) {
            selectQuery = "SELECT DISTINCT "+KEY_DATE+" FROM "+Table_Transaction;
            cursor = db.rawQuery(selectQuery, null);
        } else {
            selectQuery = "SELECT DISTINCT "+KEY_DATE+" FROM "+Table_Transaction+"  WHERE "+KEY_TYPE+" =?";
            cursor = db.rawQuery(selectQuery, new String[]{type});
        }

        if (cursor.moveToFirst()) {
            do {
                // trim is used only for this emptiness test, so a blank search keeps every date.
                // contains below uses strsearch untrimmed and case-sensitive; for example "/12/"
                // keeps every date whose month part is 12.
                if (strsearch.trim().length() != 0) {
                    if (cursor.getString(0).contains(strsearch)) {
                        arrUniDate.add(cursor.getString(0));
                    }

                } else {
                    arrUniDate.add(cursor.getString(0));

                }


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrUniDate;
    }

    /**
     * Get Budget Category Sum
     *
     * @param str_category
     */
    public BigDecimal get_Budget_CategorySum(String str_category) {
        // sum() always returns one row, holding NULL when no budget matches. new BigDecimal on
        // that null throws, and the catch returns 0. The match is on the category name, so budgets
        // for two categories with the same name are added together.
        SQLiteDatabase db = this.getWritableDatabase();
        BigDecimal category_sum = new BigDecimal("0.0");
        String selectQuery = "SELECT sum(" + KEY_AMOUNT + ") FROM " + Table_Budget + " where " + KEY_CATEGORY + "=? ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{str_category});
        if (cursor.moveToFirst()) {
            do {
                try {
                    category_sum = new BigDecimal(cursor.getString(0));
                } catch (Exception e) {
                    category_sum = new BigDecimal("0");
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return category_sum;

    }

    /**
     * Get Transactions Amount
     *
     * @param str_category
     * @param str_type
     */
    public BigDecimal Get_Transactions_Amount(String str_category, String str_type) {
        // The query binds str_type first and str_category second, the reverse of the parameter
        // order. When no row matches, the NULL sum is caught and 0.00 is returned, which has a
        // different scale from the 0 returned by get_Budget_CategorySum.
        SQLiteDatabase db = this.getWritableDatabase();
        BigDecimal category_sum = new BigDecimal("0.0");
        String selectQuery = "SELECT  sum(" + KEY_AMOUNT + ") FROM " + Table_Transaction + " WHERE " + KEY_TYPE + "=? AND " + KEY_CATEGORY + "=? ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{str_type, str_category});
        if (cursor.moveToFirst()) {
            do {
                try {
                    category_sum = new BigDecimal(cursor.getString(0));
                } catch (Exception e) {
                    category_sum = new BigDecimal("0.00");
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return category_sum;

    }

    /**
     * Get Budget Range
     *
     * @param str_category
     */
    public String get_Budget_Range(String str_category) {
        // When several budgets share the category name, the range of the last row in cursor order
        // is returned. With no match the result is "0", and a NULL Range gives null.
        SQLiteDatabase db = this.getWritableDatabase();
        String budget_range = "0";
        String selectQuery = "SELECT " + KEY_RANGE + " FROM " + Table_Budget + " where " + KEY_CATEGORY + "=? ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{str_category});
        if (cursor.moveToFirst()) {
            do {
                budget_range = "0";
                try {
                    budget_range = (cursor.getString(0));
                } catch (Exception e) {
                }


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return budget_range;

    }

    /**
     * Unlike Get_Income_Expense, this sums exact BigDecimal values, so fractions are not cut off
     * by a final cast. An empty result returns 0.
     */
    public BigDecimal Get_Income_Expenses(String strtype) {
        SQLiteDatabase db = this.getWritableDatabase();
        BigDecimal income = new BigDecimal("0");

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_TYPE + "=? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{strtype});

        if (cursor.moveToFirst()) {
            do {

                // Commas are removed first, so "1,234.561" parses and becomes 1234.57 when rounded
                // up to two decimals. CEILING rounds toward positive infinity, so -2.345 becomes
                // -2.34. A NULL amount throws at replaceAll.
                income = income.add(new BigDecimal(cursor.getString(2).replaceAll(",", "")).setScale(2, RoundingMode.CEILING));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return income;
    }

    /**
     * strDate must be MM/yyyy: output[0] is compared with strftime('%m'), which is always two
     * digits, so month "3" never matches and "03" does, and output[1] is the four-digit year.
     * Stored Dates must be dd/MM/yyyy, because substr takes the year at 7, the month at 4 and the
     * day at 1 to build an ISO date.
     */
    public ArrayList<Transaction> Get_Transaction_Graph(String strDate, String strType) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        String[] output = strDate.split("/");
        // A stored Date that does not fit the pattern gives a NULL julianday and matches no month.
        // With Type fixed, grouping by Type returns at most one row, whose sum SQLite computes
        // from the text amounts.
        String selectQuery = "select Type,sum(Amount)  from transactions where Type = ? AND strftime('%m',julianday(julianday(substr(Date, 7, 4) || '-' || substr(Date, 4, 2) || '-' || substr(Date, 1, 2) ))) = ? and  strftime('%Y',julianday(julianday(substr(Date, 7, 4) || '-' || substr(Date, 4, 2) || '-' || substr(Date, 1, 2) ))) = ? group by Type";

        // A strDate with no "/" leaves only output[0], so reading output[1] throws
        // ArrayIndexOutOfBoundsException before the query runs.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{strType, output[0], output[1]});

        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Type = cursor.getString(0);
                objTransaction.str_Amount = cursor.getString(1);

                // Adding to array
                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }

    /**
     * "Both" drops the Type condition and binds only month and year. Either branch returns one row
     * per Category and Type pair with its summed amount, using the same MM/yyyy rules as
     * Get_Transaction_Graph.
     */
    public ArrayList<Transaction> Get_Transaction_Graph_Type(String strDate, String strType) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        if (strType.equalsIgnoreCase("Both")) {
            String[] output = strDate.split("/");
            String selectQuery = "select Category,Type,sum(Amount)  from transactions where  strftime('%m',julianday(julianday(substr(Date, 7, 4) || '-' || substr(Date, 4, 2) || '-' || substr(Date, 1, 2) ))) = ? and  strftime('%Y',julianday(julianday(substr(Date, 7, 4) || '-' || substr(Date, 4, 2) || '-' || substr(Date, 1, 2) ))) = ? group by Category,Type";
            cursor = db.rawQuery(selectQuery, new String[]{ output[0], output[1]});

        } else {
            String[] output = strDate.split("/");
            String selectQuery = "select Category,Type,sum(Amount)  from transactions where Type = ? AND strftime('%m',julianday(julianday(substr(Date, 7, 4) || '-' || substr(Date, 4, 2) || '-' || substr(Date, 1, 2) ))) = ? and  strftime('%Y',julianday(julianday(substr(Date, 7, 4) || '-' || substr(Date, 4, 2) || '-' || substr(Date, 1, 2) ))) = ? group by Category,Type";

            cursor = db.rawQuery(selectQuery, new String[]{strType, output[0], output[1]});
        }


        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Category = cursor.getString(0);
                objTransaction.str_Type = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);

                // Adding to array
                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }

    /**
     * Groups all budgets by category name, whatever their range, so every budget of a category
     * adds into one total. Only the category name and amount are set on each Budget returned.
     */
    public ArrayList<Budget> Get_Budget_Graph() {
        ArrayList<Budget> arrayBudget = new ArrayList<Budget>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "select Category,sum(Amount)  from Budget group by Category";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Budget objBudget = new Budget();
                objBudget.category.str_Cat_Name = cursor.getString(0);
                objBudget.amount = cursor.getString(1);
                // Adding to array
                arrayBudget.add(objBudget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return arrayBudget;
    }

    /**
     * With type "Both", category is ignored as well as type. The date range is filtered in Java
     * over every distinct date, and a stored or passed value that cannot be parsed as dd/MM/yyyy
     * throws ParseException out of the method.
     */
    public ArrayList<String> get_uniqueDates(String type, String category, String date, String toDate) throws ParseException {
        ArrayList<String> arrUniDate = new ArrayList<String>();
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        if (type.equalsIgnoreCase("Both")) {
            selectQuery = "SELECT DISTINCT "+KEY_DATE+" FROM "+Table_Transaction;
            cursor = db.rawQuery(selectQuery, null);
        } else if (category.length() != 0) {
            selectQuery = "SELECT DISTINCT "+KEY_DATE+" FROM "+Table_Transaction+"  WHERE "+KEY_TYPE+" =? And "+KEY_CATEGORY+" =?";
            cursor = db.rawQuery(selectQuery, new String[]{type, category});

        } else {
            selectQuery = "SELECT DISTINCT "+KEY_DATE+" FROM "+Table_Transaction+"  WHERE "+KEY_TYPE+" =?";
            cursor = db.rawQuery(selectQuery, new String[]{type});
        }

        if (cursor.moveToFirst()) {
            do {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of failing.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                long time1 = dateFormat.parse(cursor.getString(0)).getTime();
                // date and toDate are parsed again on each pass; they give the same values every
                // time.
                long time2 = dateFormat.parse(date).getTime();
                long time3 = dateFormat.parse(toDate).getTime();

                // Both bounds are inclusive. dd/MM/yyyy parses to midnight in the default time
                // zone for all three values, so the comparison is by calendar day.
                if (time2 <= time1 && time3 >= time1) {
                    System.out.print("======= " +cursor.getString(0));
                    arrUniDate.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrUniDate;
    }


    /**
     * Groups all transactions by date. Each distinct Date gets a Transaction_new whose list comes
     * from Get_Transaction, newest first, and the dates themselves come in SQLite's order.
     */
    public ArrayList<Transaction_new> get_uniqueDate_transaction() {
        ArrayList<Transaction_new> arrUniDate = new ArrayList<Transaction_new>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT DISTINCT t.Date FROM Transactions t ;";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Transaction_new objtrns_new = new Transaction_new();
                objtrns_new.str_date = cursor.getString(0);

                // Get_Transaction runs its own query for each date, so n distinct dates cost n + 1
                // queries.
                objtrns_new.arr_transaction = Get_Transaction(cursor.getString(0));
                arrUniDate.add(objtrns_new);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrUniDate;
    }

    /**
     * Both Date and Type must match exactly. Unlike the one-argument overload, this one reads
     * column 8, which Insert_Transaction relies on for its duplicate check.
     */
    public ArrayList<Transaction> Get_TransactionWithtype(String strDate, String strtype) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_DATE + "=? And " + KEY_TYPE + " =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{strDate, strtype});

        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                objTransaction.isrecurring = cursor.getString(8);

                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }

    /**
     * Returns only rows whose flag is 1. Because the column has text affinity, the literal 1 is
     * compared as '1', so rows that store "1" match and NULL flags never do.
     */
    public ArrayList<Transaction> Get_TransactionAll() {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " Where " + KEY_RECUR + " =1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                objTransaction.isrecurring = cursor.getString(8);

                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }


    /**
     * The counterpart of Get_TransactionAll for flag 0. A row whose flag is NULL or any value
     * other than "0" or "1" appears in neither list.
     */
    public ArrayList<Transaction> get_transactionwithoutrecurring() {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + Table_Transaction + " Where " + KEY_RECUR + " =0";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                objTransaction.isrecurring = cursor.getString(8);

                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }


    /**
     * An empty category drops the Category condition, and the result is the same as
     * Get_TransactionWithtype(strDate, strtype). Otherwise the category name must also match
     * exactly.
     */
    public ArrayList<Transaction> Get_TransactionWithtypes(String strDate, String strtype, String category) {
        ArrayList<Transaction> arrTransaction = new ArrayList<Transaction>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        if (category.length() != 0) {
            String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_DATE + "=? And "+KEY_TYPE+" =?  " +
                    " And "+KEY_CATEGORY + " =?";

            cursor = db.rawQuery(selectQuery, new String[]{strDate, strtype, category});
        } else {
            String selectQuery = "SELECT  * FROM " + Table_Transaction + " WHERE " + KEY_DATE + "=? And " + KEY_TYPE + " =?";
            cursor = db.rawQuery(selectQuery, new String[]{strDate, strtype});
        }
        if (cursor.moveToFirst()) {
            do {
                Transaction objTransaction = new Transaction();
                objTransaction.str_Id = cursor.getString(0);
                objTransaction.str_Title = cursor.getString(1);
                objTransaction.str_Amount = cursor.getString(2);
                objTransaction.str_Category = cursor.getString(3);
                objTransaction.str_CategoryId = cursor.getString(4);
                objTransaction.str_Date = cursor.getString(5);
                objTransaction.str_Type = cursor.getString(6);
                objTransaction.strcategory_icon = cursor.getInt(7);
                objTransaction.isrecurring = cursor.getString(8);

                arrTransaction.add(objTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection

        return arrTransaction;
    }


}
