package entity;

/** A row that a database's insertion adapter writes; callers ask nothing of it beyond the type. */
public interface Record {
}
