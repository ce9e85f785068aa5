CREATE TABLE IF NOT EXISTS fine_write_stash (
    id VARCHAR(255) PRIMARY KEY,
    username VARCHAR(255),
    reportPath VARCHAR(1000) NOT NULL,
    data CLOB(16777216),
    CONSTRAINT uk_write_stash UNIQUE (username, reportPath)
);
