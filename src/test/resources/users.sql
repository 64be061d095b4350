CREATE TABLE users (tenant VARCHAR(50), userId VARCHAR(50), email VARCHAR(100), firstName VARCHAR(50), lastName VARCHAR(50), reportsTo VARCHAR(50), taskNotification VARCHAR(10), PRIMARY KEY (tenant, userId));
CREATE TABLE user_roles (tenant VARCHAR(50), userId VARCHAR(50), role VARCHAR(50));
INSERT INTO users VALUES ('acme', 'alice', 'alice@acme.example', 'Alice', 'Adams', NULL, 'NONE');
INSERT INTO users VALUES ('acme', 'bob', 'bob@acme.example', 'Bob', 'Baker', 'alice', 'email');
INSERT INTO users VALUES ('acme', 'carol', 'carol@acme.example', 'Carol', 'Clark', 'alice', NULL);
INSERT INTO users VALUES ('globex', 'dave', 'dave@globex.example', 'Dave', 'Dunn', NULL, 'EMAIL');
INSERT INTO user_roles VALUES ('acme', 'alice', 'EMPLOYEE'), ('acme', 'alice', 'MANAGER'), ('acme', 'bob', 'EMPLOYEE'), ('acme', 'carol', 'ADMIN'), ('globex', 'dave', 'EMPLOYEE');
